/*
 * Image upload response: data is an array of uploads, each with width, height, format, public_id,
 * created_at, version, url and an int id.
 */
package br.com.zalvolio.ame.rest;

public class uploadImagePoiResultVO {
    public Upload[] data;

    public class Upload {
        public int width;
        public int height;
        public String format;
        public String public_id;
        public String created_at;
        public int version;
        public String url;
        public int id;
    }
}
