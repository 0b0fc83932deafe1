package util;

import com.google.android.gms.common.api.Status;

import app.dispatch.CompletionSource;

public final class StatusCompletion {
    /** Sets the value on a successful status and fails with the status otherwise. */
    public static <T> void completeWithStatus(Status status, T value, CompletionSource<T> source) {
        // A null status throws NullPointerException here, before the source is touched.
        if (status.isSuccess()) {
            source.setResult(value);
        } else {
            source.setException(new StatusException(status));
        }
    }

    /**
     * Keeps the failing Status so callers can read it from the exception.
     */
    public static final class StatusException extends Exception {
        public final Status status;

        StatusException(Status status) {
            this.status = status;
        }
    }
}
