/*
 * Holds one error report for an ad slot and converts it between object and JSON form. The Builder
 * captures a Throwable's stack frames and message, plus a custom message, a tag, the ids and a
 * formatted event time. toJSON writes these fields out, and the JSONObject constructor rebuilds an
 * instance from them. isLegal marks an instance that either path has filled. The private no-arg
 * constructor means an instance without JSON can only come from the Builder.
 */
package com.torvalia.adsdk.lib.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorInfo {

    /**
     * Both default to empty strings, so an instance built from a null JSONObject still has
     * non-null ids.
     */
    public String ptgSlotId = "";
    public String codeId = "";

    /**
     * 异常堆栈信息
     */
    public String[] errorStacks;
    /**
     * 异常信息描述
     */
    public String errMsg;
    /**
     * 人为传入的错误信息
     */
    public String customMsg;

    public String tag;


    /**
     * Holds formatted text, not epoch milliseconds. The Builder formats it as yyyy.MM.dd HH:mm:ss
     * Z, and the JSON constructor copies the string as it is.
     */
    public String eventTime;

    /**
     * True only after build() or after the JSON constructor read its fields without throwing. A
     * null JSONObject leaves it false, with empty ids and all other fields null.
     */
    public boolean isLegal;

    public boolean isLegal() {
        return isLegal;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public String[] getErrorStacks() {
        return errorStacks;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public String getTag() {
        return tag;
    }

    public String getEventTime() {
        return eventTime;
    }

    private ErrorInfo() {

    }

    /**
     * errMsg is never read here, so it stays null after a JSON round trip.
     */
    public ErrorInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                ptgSlotId = jsonObject.optString("ptgSlotId");
                codeId = jsonObject.optString("codeId");
                JSONArray jsonArray = jsonObject.optJSONArray("errorStacks");
                List<String> stackList = new ArrayList<>();
                // A missing errorStacks key gives a zero-length array, not null. The array is
                // sized to the list first so that toArray fills this exact instance.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        stackList.add(jsonArray.optString(i));
                    }
                }
                errorStacks = new String[stackList.size()];
                stackList.toArray(errorStacks);
                customMsg = jsonObject.optString("customMsg");
                tag = jsonObject.optString("tag");
                eventTime = jsonObject.optString("eventTime");
                // Set last, so an exception during the reads above leaves it false, while fields
                // already read keep their values.
                isLegal = true;
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Null fields are written as empty strings. errMsg and isLegal are not written, so after a
     * round trip errMsg reads back null.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("ptgSlotId", ptgSlotId == null ? "" : ptgSlotId);
            json.put("codeId", codeId == null ? "" : codeId);
            JSONArray array = new JSONArray();
            if (errorStacks != null) {
                for (String stack : errorStacks) {
                    array.put(stack == null ? "" : stack);
                }
            }
            json.put("errorStacks", array);
            json.put("customMsg", customMsg == null ? "" : customMsg);
            json.put("tag", tag == null ? "" : tag);
            json.put("eventTime", eventTime == null ? "" : eventTime);
            return json;
        } catch (Exception ignored) {

        }
        // Reached only if a put throws, so callers must be ready for a null result.
        return null;
    }

    @Override
    public String toString() {
        return ("ErrorInfo{" +
                "ptgSlotId='" + ptgSlotId + '\'' +
                ", codeId='" + codeId + '\'' +
                ", errorStacks=" + Arrays.toString(errorStacks) +
                ", errMsg='" + errMsg + '\'' +
                ", customMsg='" + customMsg + '\'' +
                ", tag='" + tag + '\'' +
                ", eventTime='" + eventTime + '\'' +
                ", isLegal=" + isLegal +
                '}');
    }

    /**
     * Collects values through chained setters and turns them into an ErrorInfo in build(). Nothing
     * is validated, and each build() call makes a new instance from the current values, so one
     * builder can produce several reports.
     */
    public static class Builder {
        /**
         * A single formatter shared by every builder. SimpleDateFormat is not thread-safe, which
         * is why build() locks on it before formatting.
         */
        @SuppressLint("SimpleDateFormat")
        private static final SimpleDateFormat TIME_FORMAT =
                new SimpleDateFormat("yyyy.MM.dd HH:mm:ss Z");

        /**
         * Epoch milliseconds. The default of 0 means the clock is read when build() runs.
         */
        private long eventTime;
        public String ptgSlotId = "";
        public String codeId = "";

        private Throwable err;
        private String tag;
        private String message;

        public Builder() {

        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder setPtgSlotId(String ptgSlotId) {
            this.ptgSlotId = ptgSlotId;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setThrowable(Throwable err) {
            this.err = err;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ErrorInfo build() {
            ErrorInfo errorInfo = new ErrorInfo();

            // 异常对象
            if (err != null) {
                // Each frame is stored as its StackTraceElement string. With no throwable,
                // errorStacks stays null; toJSON writes it as an empty array, which the JSON
                // constructor reads back as a zero-length array.
                try {
                    StackTraceElement[] stackTrace = err.getStackTrace();
                    List<String> stackList = new ArrayList<>();
                    if (stackTrace != null) {
                        for (StackTraceElement stackTraceElement : stackTrace) {
                            stackList.add(stackTraceElement.toString());
                        }
                    }
                    String[] stacks = new String[stackList.size()];
                    stackList.toArray(stacks);
                    errorInfo.errorStacks = stacks;

                    // May be null when the throwable carries no message.
                    errorInfo.errMsg = err.getMessage();
                } catch (Exception ignored) {
                }
            }

            // 事件发生时间
            try {
                // Example: if setEventTime is never called, eventTime is 0 and the current time is
                // formatted. A failure here is swallowed and leaves eventTime null.
                synchronized (TIME_FORMAT) {
                    errorInfo.eventTime = TIME_FORMAT.format(new Date(eventTime == 0
                            ? System.currentTimeMillis()
                            : eventTime));
                }
            } catch (Exception ignored) {
            }

            errorInfo.customMsg = message;
            errorInfo.tag = tag;
            errorInfo.ptgSlotId = ptgSlotId;
            errorInfo.codeId = codeId;

            // Set even when stack or time capture failed above, because those failures are
            // swallowed.
            errorInfo.isLegal = true;
            return errorInfo;
        }
    }
}
