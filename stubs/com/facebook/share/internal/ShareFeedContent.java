// Stand-in for the Facebook SDK's ShareFeedContent: the link, name and description of a feed
// share, built for the share dialog stand-in.
package com.facebook.share.internal;

public final class ShareFeedContent {
    private final String link;
    private final String linkName;
    private final String linkDescription;

    private ShareFeedContent(Builder builder) {
        link = builder.link;
        linkName = builder.linkName;
        linkDescription = builder.linkDescription;
    }

    public static final class Builder {
        private String link;
        private String linkName;
        private String linkDescription;

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setLinkName(String linkName) {
            this.linkName = linkName;
            return this;
        }

        public Builder setLinkDescription(String linkDescription) {
            this.linkDescription = linkDescription;
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent(this);
        }
    }
}
