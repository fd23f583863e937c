/*
 * Turns a Throwable's stack trace into JSON. Each StackTraceElement becomes a StackFrame that
 * holds the method, class, file, line and an in-app flag. toJson writes the frames as an array
 * under "frames".
 */
package io.privonor.core.net;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionPayload implements JsonSerializable {
    final ArrayDeque<StackFrame> frames = new ArrayDeque<>();

    public ExceptionPayload(Throwable th) {
        StackTraceElement[] stackFrames = th.getStackTrace();
        for (int i = 0; i < stackFrames.length; i++) {
            StackTraceElement frame = stackFrames[i];
            // push inserts at the head of the deque, so iterating it yields the frames in reverse
            // of getStackTrace(): the outermost caller comes first and the throwing frame comes
            // last.
            frames.push(new StackFrame(frame));
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("frames", Utils.toJsonArray(frames));
    }

    static final class StackFrame implements JsonSerializable {
        private final String methodName;
        private final String className;

        private final boolean inApp;
        private final String fileName;
        private final String absPath;
        private final int lineNumber;

        public StackFrame(StackTraceElement frame) {
            this.methodName = frame.getMethodName();
            this.className = frame.getClassName();
            // getFileName() gives only the file name and can be null, so "filename" and "abs_path"
            // hold the same value.
            this.absPath = frame.getFileName();
            this.fileName = absPath;
            // Negative when the line is unavailable, for example for native methods.
            this.lineNumber = frame.getLineNumber();
            // Marked in-app when Utils.isExternalClass does not match the class name.
            this.inApp = !Utils.isExternalClass(this.className);
        }

        @Override
        public final JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("function", methodName)
                    .put("module", className)
                    .put("filename", fileName)
                    .put("abs_path", absPath)
                    .put("lineno", lineNumber)
                    .put("in_app", inApp);
        }
    }
}
