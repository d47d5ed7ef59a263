/*
 * Small working replacement of the xUtils3 API used by this app: options for x.image().bind.
 * useMemCache (default true): a bitmap already loaded from the same URL is reused.
 */
package org.xutils.image;

public class ImageOptions {

    public static final ImageOptions DEFAULT = new ImageOptions();

    private boolean useMemCache = true;

    protected ImageOptions() {
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
