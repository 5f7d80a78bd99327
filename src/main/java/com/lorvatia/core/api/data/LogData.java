package com.lorvatia.core.api.data;

/**
 * Reply of AppApi.log. The app only checks that the upload went through, so no field is read.
 */
public class LogData {
}
