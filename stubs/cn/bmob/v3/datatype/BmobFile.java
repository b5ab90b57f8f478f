// Stand-in for the SDK's file column: the address of a file on the file host.
package cn.bmob.v3.datatype;

public class BmobFile {
    private String url;

    public String getFileUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }
}
