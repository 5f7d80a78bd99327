package app.fiscal.api;

/**
 * Answer of the fiscal service: the status code (200 when registered) and the error block.
 */
public class ApiResponse {
    public int code;
    public Error error = new Error();

    public static class Error {
        public boolean success;
        public int errorCode;
        public String message;
    }
}
