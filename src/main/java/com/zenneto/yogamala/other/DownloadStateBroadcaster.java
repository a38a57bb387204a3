/*
 * Turns download listener callbacks into "UiAction" broadcasts that carry a state string and the
 * download's URL. For start, progress, pause and error it also writes the state into the shared
 * DownloadTask's downloadInfo record. The status codes passed to setIsDownloadSuccess are 0 while
 * starting or running, 1 on pause, 2 once progress reaches 100 and 3 on error. Progress broadcasts
 * are throttled through the task's lastProgressTime field, which this class both reads and writes.
 * Byte counts are converted to megabytes rounded to two decimals before they are broadcast and
 * stored.
 */
package com.zenneto.yogamala.other;

import android.content.Intent;

import com.zenneto.yogamala.util.FileXorUtils;

class DownloadStateBroadcaster implements org.a.a.d {
    final DownloadTask task;

    DownloadStateBroadcaster(DownloadTask task) {
        this.task = task;
    }

    /**
     * Sets status 0 only in memory. Unlike the no-argument a(), it does not call update, so the
     * database row is left unchanged.
     */
    @Override
    public void a(int status) {
        Intent intent = new Intent();
        intent.setAction("UiAction");
        intent.putExtra("state", "start");
        intent.putExtra("url", this.task.downloadInfo.getUrl());
        this.task.downloadInfo.setIsDownloadSuccess(0);
        this.task.context.sendBroadcast(intent);
    }

    @Override
    public void a(int progress, long loadedSize, long totalSize) {
        // Sends at most one broadcast every 600 ms. Progress 100 always passes, so the throttle
        // can never skip the completion branch below.
        if (System.currentTimeMillis() - this.task.lastProgressTime > 600 || progress == 100) {
            this.task.lastProgressTime = System.currentTimeMillis();

            Intent intent = new Intent();
            intent.setAction("UiAction");
            intent.putExtra("state", "downloading");
            intent.putExtra("url", this.task.downloadInfo.getUrl());
            intent.putExtra("progress", progress);
            // 10485.76 is 1048576/100, so dividing the byte count by it, rounding and dividing by
            // 100 gives megabytes to two decimals. For example, 5,242,880 bytes gives 500 / 100 =
            // 5.0.
            intent.putExtra("cacheSize", Math.round(((double) loadedSize) / 10485.76d) / 100.0);
            intent.putExtra("totalSize", Math.round(((double) totalSize) / 10485.76d) / 100.0);
            this.task.downloadInfo.setDownloadPosition(progress);
            this.task.downloadInfo.setCacheSize(Math.round(((double) loadedSize) / 10485.76d) / 100.0);
            this.task.downloadInfo.setTotalSize(Math.round(((double) totalSize) / 10485.76d) / 100.0);
            // Intermediate progress is kept only in memory; update is called only in the
            // completion branch, where status 0 is overwritten with 2.
            this.task.downloadInfo.setIsDownloadSuccess(0);
            this.task.context.sendBroadcast(intent);

            if (progress == 100) {
                this.task.downloadInfo.setIsDownloadSuccess(2);
                // The XOR pass runs only while isDocode is 0. The flag becomes 1 only when
                // xorFirstBytes reports success.
                if (this.task.downloadInfo.getIsDocode() == 0) {
                    boolean res = FileXorUtils.xorFirstBytes(this.task.downloadInfo.getPath());
                    if(res) {
                        this.task.downloadInfo.setIsDocode(1);
                    }
                }
                // The row is saved before the "succeed" broadcast, so it already holds status 2
                // and the decode flag when the intent goes out.
                this.task.downloadInfo.update(this.task.downloadInfo.getId());

                intent = new Intent();
                intent.setAction("UiAction");
                intent.putExtra("state", "succeed");
                intent.putExtra("url", this.task.downloadInfo.getUrl());
                this.task.context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void a() {
        Intent intent = new Intent();
        intent.setAction("UiAction");
        intent.putExtra("state", "start");
        intent.putExtra("url", this.task.downloadInfo.getUrl());
        this.task.context.sendBroadcast(intent);

        this.task.downloadInfo.setIsDownloadSuccess(0);
        this.task.downloadInfo.update(this.task.downloadInfo.getId());
    }

    @Override
    public void b() {
        Intent intent = new Intent();
        intent.setAction("UiAction");
        intent.putExtra("state", "pause");
        intent.putExtra("url", this.task.downloadInfo.getUrl());
        this.task.context.sendBroadcast(intent);

        this.task.downloadInfo.setIsDownloadSuccess(1);
        this.task.downloadInfo.update(this.task.downloadInfo.getId());
    }

    /**
     * Does nothing: it sends no broadcast and makes no change to the record.
     */
    @Override
    public void c() {
    }

    @Override
    public void d() {
        Intent intent = new Intent();
        intent.setAction("UiAction");
        // Receivers must match the state string exactly as spelled here. No change is written to
        // the record.
        intent.putExtra("state", "cancle");
        intent.putExtra("url", this.task.downloadInfo.getUrl());
        this.task.context.sendBroadcast(intent);
    }

    @Override
    public void a(org.a.a.e error) {
        Intent intent = new Intent();
        intent.setAction("UiAction");
        intent.putExtra("state", "error");
        intent.putExtra("url", this.task.downloadInfo.getUrl());
        // Codes 1 to 8 each map to a fixed message, and any other value gets the unknown-error
        // text. The raw code is also stored and sent as the "code" extra.
        switch (error.a()) {
            case 1:
                this.task.downloadInfo.setErrorMsg("the context is null or not valid!");
                break;
            case 2:
                this.task.downloadInfo.setErrorMsg("下载地址或存储路径无效!");
                break;
            case 3:
                this.task.downloadInfo.setErrorMsg("下载请求重复!");
                break;
            case 4:
                this.task.downloadInfo.setErrorMsg("下载请求完成！");
                break;
            case 5:
                this.task.downloadInfo.setErrorMsg("网络无响应!");
                break;
            case 6:
                this.task.downloadInfo.setErrorMsg("下载失败!");
                break;
            case 7:
                this.task.downloadInfo.setErrorMsg("IO错误!");
                break;
            case 8:
                this.task.downloadInfo.setErrorMsg("内存空间不足！");
                break;
            default:
                this.task.downloadInfo.setErrorMsg("未知错误!");
                break;
        }
        this.task.downloadInfo.setIsDownloadSuccess(3);
        this.task.downloadInfo.setErrorCode(error.a());
        intent.putExtra("msg", this.task.downloadInfo.getErrorMsg());
        intent.putExtra("code", error.a());
        // Saving before the broadcast means status 3, the message and the code are already stored
        // when the error intent is sent.
        this.task.downloadInfo.update(this.task.downloadInfo.getId());
        this.task.context.sendBroadcast(intent);
    }
}
