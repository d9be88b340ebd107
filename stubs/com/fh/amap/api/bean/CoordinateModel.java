// Stand-in for the AMap wrapper's coordinate bean (only named by the callers' callbacks).
package com.fh.amap.api.bean;

public class CoordinateModel {
}
