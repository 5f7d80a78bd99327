/*
 * Bundles optional request fields; each constructor fills a small subset, and the setters return
 * this so further fields can be chained.
 */
package app.param;

public class RequestParams {
    public String label;
    public String code;
    public String extra;
    public String title;
    public int size;

    public RequestParams() {
    }

    /**
     * Chaining example: new RequestParams().setLabel(a).setCode(b) leaves extra and title null and
     * size at 0.
     */
    public RequestParams setLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestParams setCode(String code) {
        this.code = code;
        return this;
    }

    public RequestParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public RequestParams(String label, String extra) {
        this.label = label;
        this.extra = extra;
    }

    public RequestParams(String code) {
        this.code = code;
    }

    public RequestParams(String label, int size) {
        this.size = size;
        this.label = label;
    }
}
