/*
 * Stand-in for EasyHttp's request description (not served by the registries): the path of the
 * request under the configured server; the implementing object's fields are its parameters.
 */
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
