// Stand-in for the QWeather SDK's current air-quality reply.
package com.qweather.sdk.bean.air;

public class AirNowBean {
    private String code;
    private NowBean now;

    public String getCode() {
        return code;
    }

    public NowBean getNow() {
        return now;
    }

    public static class NowBean {
        private String aqi, category, pm10, pm2p5, no2, so2, o3, co;

        public String getAqi() {
            return aqi;
        }

        public String getCategory() {
            return category;
        }

        public String getPm10() {
            return pm10;
        }

        public String getPm2p5() {
            return pm2p5;
        }

        public String getNo2() {
            return no2;
        }

        public String getSo2() {
            return so2;
        }

        public String getO3() {
            return o3;
        }

        public String getCo() {
            return co;
        }
    }
}
