// Stand-in for the turbo tracker SDK's ApiResponse: the service's answer to a request.
package com.kwai.monitor.model;

public class ApiResponse {

    public String message;
    public Data data;

    public static class Data {
        public boolean success;
        public String globalId;
    }
}
