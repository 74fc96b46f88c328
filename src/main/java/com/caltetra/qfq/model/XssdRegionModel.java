package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:省市区(assets)
 */
public class XssdRegionModel implements Serializable {

    private List<XssdRegionListBean> xssd_region_list;

    public List<XssdRegionListBean> getXssd_region_list() {
        return xssd_region_list;
    }

    public static class XssdRegionListBean implements Serializable {

        private String name;
        private List<CityListBean> city_list;

        public String getName() {
            return name;
        }

        public List<CityListBean> getCity_list() {
            return city_list;
        }

        public static class CityListBean implements Serializable {

            private String name;
            private List<DiscritListBean> discrit_list;

            public String getName() {
                return name;
            }

            public List<DiscritListBean> getDiscrit_list() {
                return discrit_list;
            }

            public static class DiscritListBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
