/*
 * Has no fields, so Gson maps nothing into it.
 */
package com.zalnera.network.response.settings;

public class OpeningTimes {
}
