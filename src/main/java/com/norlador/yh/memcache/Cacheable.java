/*
 * Serializable objects that report how large they are once cached.
 */
package com.norlador.yh.memcache;

import java.io.Serializable;

public interface Cacheable extends Serializable
{
    public int getCachedSize();
}
