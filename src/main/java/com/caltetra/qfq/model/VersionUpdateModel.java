package com.caltetra.qfq.model;

/**
 * description:版本更新
 */
public class VersionUpdateModel extends ResponseModel {

    private String serverVersion;
    private String android_upgrade;
    private String filename;
    private int forced_upgrade;
    private int hasfile;
    private ShareCodeBean share_code;
    private AndroidChannelConfigBean android_channel_config;

    public String getServerVersion() {
        return serverVersion;
    }

    public String getAndroid_upgrade() {
        return android_upgrade;
    }

    public String getFilename() {
        return filename;
    }

    public int getForced_upgrade() {
        return forced_upgrade;
    }

    public int getHasfile() {
        return hasfile;
    }

    public ShareCodeBean getShare_code() {
        return share_code;
    }

    public AndroidChannelConfigBean getAndroid_channel_config() {
        return android_channel_config;
    }

    public static class ShareCodeBean {

        private String title;
        private String content;
        private String url;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    public static class AndroidChannelConfigBean {

        private ChannelBean anzhi;
        private ChannelBean huawei;
        private ChannelBean lenovo;
        private ChannelBean meizu;
        private ChannelBean oppo;
        private ChannelBean other;
        private ChannelBean qihu360;
        private ChannelBean sougou;
        private ChannelBean sxfq;
        private ChannelBean vivo;
        private ChannelBean wandoujia;
        private ChannelBean xiaomi;
        private ChannelBean yingyongbao;

        public ChannelBean getAnzhi() {
            return anzhi;
        }

        public ChannelBean getHuawei() {
            return huawei;
        }

        public ChannelBean getLenovo() {
            return lenovo;
        }

        public ChannelBean getMeizu() {
            return meizu;
        }

        public ChannelBean getOppo() {
            return oppo;
        }

        public ChannelBean getOther() {
            return other;
        }

        public ChannelBean getQihu360() {
            return qihu360;
        }

        public ChannelBean getSougou() {
            return sougou;
        }

        public ChannelBean getSxfq() {
            return sxfq;
        }

        public ChannelBean getVivo() {
            return vivo;
        }

        public ChannelBean getWandoujia() {
            return wandoujia;
        }

        public ChannelBean getXiaomi() {
            return xiaomi;
        }

        public ChannelBean getYingyongbao() {
            return yingyongbao;
        }
    }

    public static class ChannelBean {

        private String name;
        private int is_effect;

        public String getName() {
            return name;
        }

        public int getIs_effect() {
            return is_effect;
        }
    }
}
