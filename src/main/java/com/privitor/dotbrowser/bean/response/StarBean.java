/*
 * Gson model of the horoscope reply, nested the same way as the JSON: StarBean holds
 * showapi_res_body, which holds day, whose fields carry the ratings, lucky values and readings.
 * Field names copy the JSON keys exactly, so renaming one stops Gson from filling it. Each level
 * is reached through its getter, and any level is null if the reply left it out.
 */
package com.privitor.dotbrowser.bean.response;

/** The horoscope reply: {"showapi_res_body": {"day": {...}}}. */
public class StarBean {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private DayBean day;

        public DayBean getDay() {
            return day;
        }

        /** Ratings are 1–5; the texts are the day's readings. */
        public static class DayBean {
            /**
             * Gson leaves an int at 0 when its key is missing, so 0 here means no value was sent,
             * not a low rating.
             */
            private int summary_star, love_star, money_star, work_star, lucky_num;
            /**
             * Each string stays null when its key is absent, so a missing reading shows up as
             * null.
             */
            private String lucky_time, lucky_direction, time, lucky_color, general_txt, love_txt, work_txt, money_txt, day_notice;

            public int getSummary_star() {
                return summary_star;
            }

            public int getLove_star() {
                return love_star;
            }

            public int getMoney_star() {
                return money_star;
            }

            public int getWork_star() {
                return work_star;
            }

            public int getLucky_num() {
                return lucky_num;
            }

            public String getLucky_time() {
                return lucky_time;
            }

            public String getLucky_direction() {
                return lucky_direction;
            }

            public String getTime() {
                return time;
            }

            public String getLucky_color() {
                return lucky_color;
            }

            public String getGeneral_txt() {
                return general_txt;
            }

            public String getLove_txt() {
                return love_txt;
            }

            public String getWork_txt() {
                return work_txt;
            }

            public String getMoney_txt() {
                return money_txt;
            }

            public String getDay_notice() {
                return day_notice;
            }
        }
    }
}
