// Stand-in for the ad library's advert record; no advert exists without the advert server.
package com.thl.thl_advertlibrary.network.bean;

public class AdvertModel {
}
