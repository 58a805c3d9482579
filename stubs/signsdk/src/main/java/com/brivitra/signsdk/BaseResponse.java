/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * Every answer carries success and, when it failed, errMsg.
 */
package com.brivitra.signsdk;

import lombok.Data;

@Data
public class BaseResponse {

    private Boolean success;

    private String errMsg;
}
