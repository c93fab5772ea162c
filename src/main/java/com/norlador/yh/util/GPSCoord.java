package com.norlador.yh.util;

import java.text.DecimalFormat;

/**
 * 物理位置
 *
 */
public class GPSCoord {

    private static final DecimalFormat FMT = new DecimalFormat("#.00000");
    /// 纬度
    public double latitude = 0.0;
    /// 经度
    public double longitude = 0.0;
    /// 半径
    public double radius = 0.0;

    /// 构造函数
    public GPSCoord() {
    }

    /// 构造函数
    public GPSCoord(final double lat, final double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    /// 构造函数
    public GPSCoord(final double lat, final double lng, final double radius) {
        this.latitude = lat;
        this.longitude = lng;
        this.radius = radius;
    }

    /**
     * Builds a new instance instead of calling super.clone(), so it never throws
     * CloneNotSupportedException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new GPSCoord(this.latitude, this.longitude, this.radius);
    }

    /**
     * Returns the distance between this point and the given point, scaled by radius.
     */
    public double distanceTo(GPSCoord dest) {
        float radLat1 = (float) (this.latitude / 180.0 * Math.PI);//纬度
        float radLng1 = (float) (this.longitude / 180.0 * Math.PI);//经度
        float radLat2 = (float) (dest.latitude / 180.0 * Math.PI);
        float radLng2 = (float) (dest.longitude / 180.0 * Math.PI);
        double dLat = radLat2 - radLat1;
        double dLng = radLng2 - radLng1;
        // haversine 公式
        float sinLat = (float) (Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0));
        float cosLat = (float) (Math.cos(radLat1) * Math.cos(radLat2));
        float sinLng = (float) (cosLat * Math.sin(dLng / 2.0));
        float sinLngSq = (float) (sinLng * Math.sin(dLng / 2.0));
        // a is the haversine term, and c is half the central angle derived from it with atan2.
        double a = sinLat + sinLngSq;
        double c = Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        float dist = (float) (2.0 * c);
        // The result is multiplied by this point's radius field, not by the radius of dest.
        return this.radius * dist;
    }

}
