// Stand-in for RxImagePicker's Image bean (com.rx.img): a picked picture as a local file path.
package com.rx.img.bean;

public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
