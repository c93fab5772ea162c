package com.norlador.yh.data;

/**
 * A class loader that returns the one wrapped class for every name it is asked to load.
 */
class SingleClassLoader extends ClassLoader {
    private final Class cl;
    private final String className;

    /**
     * Keeps the class so that loadClass can return it directly.
     */
    public SingleClassLoader(Class cl) {
        this.cl = cl;
        className = cl.getName();
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        // Every requested name resolves to the single wrapped class.
        return cl;
    }
}
