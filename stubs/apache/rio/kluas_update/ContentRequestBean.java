// Stand-in for the kluas_update library's request wrapper.
package apache.rio.kluas_update;

import com.google.gson.Gson;

public class ContentRequestBean {
    private Object content;

    public void setContent(Object content) { this.content = content; }

    @Override
    public String toString() { return new Gson().toJson(this); }
}
