/*
 * Stand-in for the aggregated invoice service's SDK, which cannot be had here (see README, "Stubs").
 * A request names its path on the service and the class its answer is read into.
 */
package com.brivitra.signsdk;

public abstract class BaseRequest<T extends BaseResponse> {

    /** 服务上的路径 */
    public abstract String path();

    /** 应答类型 */
    public abstract Class<T> responseType();
}
