package com.caltetra.qfq.model;

import java.io.Serializable;

/**
 * description:  个推推送
 */
public class GeTuiModel extends ResponseModel implements Serializable {
}
