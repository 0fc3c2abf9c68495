/*
 * Adds nothing to BaseResponse, so Gson fills only the flag and error.
 */
package com.zalnera.network.response.points;

import com.zalnera.network.response.BaseResponse;

public class OfflinePointsQRCode extends BaseResponse {
}
