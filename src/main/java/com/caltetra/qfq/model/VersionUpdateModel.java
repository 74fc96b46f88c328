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

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getAndroid_upgrade() {
        return android_upgrade;
    }

    public void setAndroid_upgrade(String android_upgrade) {
        this.android_upgrade = android_upgrade;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getForced_upgrade() {
        return forced_upgrade;
    }

    public void setForced_upgrade(int forced_upgrade) {
        this.forced_upgrade = forced_upgrade;
    }

    public int getHasfile() {
        return hasfile;
    }

    public void setHasfile(int hasfile) {
        this.hasfile = hasfile;
    }

    public ShareCodeBean getShare_code() {
        return share_code;
    }

    public void setShare_code(ShareCodeBean share_code) {
        this.share_code = share_code;
    }

    public AndroidChannelConfigBean getAndroid_channel_config() {
        return android_channel_config;
    }

    public void setAndroid_channel_config(AndroidChannelConfigBean android_channel_config) {
        this.android_channel_config = android_channel_config;
    }

    public static class ShareCodeBean {

        private String title;
        private String content;
        private String url;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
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

        public void setAnzhi(ChannelBean anzhi) {
            this.anzhi = anzhi;
        }

        public ChannelBean getHuawei() {
            return huawei;
        }

        public void setHuawei(ChannelBean huawei) {
            this.huawei = huawei;
        }

        public ChannelBean getLenovo() {
            return lenovo;
        }

        public void setLenovo(ChannelBean lenovo) {
            this.lenovo = lenovo;
        }

        public ChannelBean getMeizu() {
            return meizu;
        }

        public void setMeizu(ChannelBean meizu) {
            this.meizu = meizu;
        }

        public ChannelBean getOppo() {
            return oppo;
        }

        public void setOppo(ChannelBean oppo) {
            this.oppo = oppo;
        }

        public ChannelBean getOther() {
            return other;
        }

        public void setOther(ChannelBean other) {
            this.other = other;
        }

        public ChannelBean getQihu360() {
            return qihu360;
        }

        public void setQihu360(ChannelBean qihu360) {
            this.qihu360 = qihu360;
        }

        public ChannelBean getSougou() {
            return sougou;
        }

        public void setSougou(ChannelBean sougou) {
            this.sougou = sougou;
        }

        public ChannelBean getSxfq() {
            return sxfq;
        }

        public void setSxfq(ChannelBean sxfq) {
            this.sxfq = sxfq;
        }

        public ChannelBean getVivo() {
            return vivo;
        }

        public void setVivo(ChannelBean vivo) {
            this.vivo = vivo;
        }

        public ChannelBean getWandoujia() {
            return wandoujia;
        }

        public void setWandoujia(ChannelBean wandoujia) {
            this.wandoujia = wandoujia;
        }

        public ChannelBean getXiaomi() {
            return xiaomi;
        }

        public void setXiaomi(ChannelBean xiaomi) {
            this.xiaomi = xiaomi;
        }

        public ChannelBean getYingyongbao() {
            return yingyongbao;
        }

        public void setYingyongbao(ChannelBean yingyongbao) {
            this.yingyongbao = yingyongbao;
        }
    }

    public static class ChannelBean {

        private String name;
        private int is_effect;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_effect() {
            return is_effect;
        }

        public void setIs_effect(int is_effect) {
            this.is_effect = is_effect;
        }
    }
}
