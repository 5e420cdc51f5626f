/*
 * Keeps a shared list of added tasks and runs each one on the download pool. A worker marks the
 * task RUNNING, opens an HTTP connection, copies the body in reads of up to 8192 bytes into the
 * temp file through a seekable writer, and posts each progress step to the callback executor.
 * Cancellation is a status flag that the worker polls between chunks and again before moving the
 * file into place. Success notifies the complete listener and then calls complete(); every error
 * path ends in fail() with a DownloadError.
 */
package com.framework.download.core;

import com.framework.download.DownloadConfig;
import com.framework.download.DownloadError;
import com.framework.download.Progress;
import com.framework.download.Status;
import com.framework.download.executor.TaskExecutor;
import com.framework.download.file.RandomAccessWriter;
import com.framework.download.file.SeekableWriter;
import com.framework.download.listener.RequestHandler;
import com.framework.download.task.DownloadTask;
import com.framework.download.utils.DownloadStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs added tasks on the download executor: the file is written to a temp file, which becomes
 * the target file once the whole body is read. With resume enabled, a temp file left by an
 * earlier run is continued with a Range request.
 */
public final class TaskManager {

    /**
     * Created eagerly, so every caller shares one task list.
     */
    private static final TaskManager INSTANCE = new TaskManager();

    /**
     * Guarded by its own monitor; the cancel paths iterate a copy taken by snapshot().
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(final DownloadTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        // Set before submitting, so a worker that starts at once cannot have its RUNNING status
        // overwritten by QUEUED.
        task.setStatus(Status.QUEUED);
        task.setFuture(TaskExecutor.getInstance().getExecutorSupplier().getDownloadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }));
    }

    public void removeTask(DownloadTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * Cancels every task whose tag equals the given one.
     */
    public void cancel(Object tag) {
        for (DownloadTask task : snapshot()) {
            // A null tag matches tasks whose tag is null; otherwise equals decides.
            if (tag == null ? task.getTag() == null : tag.equals(task.getTag())) {
                task.cancel();
                removeTask(task);
            }
        }
    }

    public void cancelAll() {
        for (DownloadTask task : snapshot()) {
            task.cancel();
            removeTask(task);
        }
    }

    /**
     * The copy lets cancel and removeTask change the list during iteration, and keeps the lock
     * from being held while task.cancel() runs.
     */
    private List<DownloadTask> snapshot() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    private static String directoryOf(DownloadTask task) {
        // getSavePath is the fallback when no directory is set.
        return task.getDirectory() != null ? task.getDirectory() : task.getSavePath();
    }

    private void execute(DownloadTask task) {
        // A task cancelled while still queued never connects.
        if (task.getStatus() == Status.CANCELLED) {
            return;
        }
        task.setStatus(Status.RUNNING);
        task.notifyStartListener();
        String path = DownloadStore.getPath(directoryOf(task), task.getFileName());
        File target = new File(path);
        File temp = new File(DownloadStore.getTempPath(path));
        HttpURLConnection connection = null;
        SeekableWriter writer = null;
        try {
            File dir = target.getParentFile();
            // A missing parent directory is created; if mkdirs fails, the IOException reaches the
            // catch and the task fails.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // With resume on and a 4096-byte temp file, the request asks for bytes=4096- and
            // writing continues at that offset.
            long offset = DownloadConfig.getInstance().isResumeEnabled() && temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(task.getConnectTimeout());
            connection.setReadTimeout(task.getReadTimeout());
            if (task.getHeaders() != null) {
                for (Map.Entry<String, List<String>> header : task.getHeaders().entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                task.fail(new DownloadError(code, connection.getResponseMessage()));
                return;
            }
            // Any 2xx other than 206, such as 200, means the server sent the whole body, so
            // writing restarts at position 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            // A resumed total is the offset plus the remaining length, e.g. 4096 + 6000 = 10096;
            // an unknown length stays -1 so Progress reports 0.
            task.setTotalBytes(length < 0 ? -1 : offset + length);
            writer = RandomAccessWriter.open(temp);
            writer.seek(offset);
            task.setOffset(offset);
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is polled per chunk; returning keeps the temp file, and the
                    // finally blocks close the stream, the writer and the connection.
                    if (task.getStatus() == Status.CANCELLED) {
                        return;
                    }
                    writer.write(buffer, 0, n);
                    task.setOffset(task.getOffset() + n);
                    // Each chunk posts a new Progress built on this thread, so the callback sees
                    // the values fixed at that moment.
                    notifyProgress(task, new Progress(task.getOffset(), task.getTotalBytes()));
                }
            } finally {
                in.close();
            }
            writer.flush();
            writer.close();
            // Nulled so the finally block does not close the writer a second time.
            writer = null;
            if (task.getStatus() == Status.CANCELLED) {
                return;
            }
            // Parsed as (exists and delete failed) or rename failed: an old target is removed
            // first, and either failure aborts with an IOException.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            task.notifyCompleteListener();
            task.complete();
        } catch (IOException | IllegalAccessException | RuntimeException e) {
            if (!DownloadConfig.getInstance().isResumeEnabled()) {
                temp.delete();
            }
            task.fail(new DownloadError(e));
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void notifyProgress(final DownloadTask task, final Progress progress) {
        TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestHandler handler = task.getRequestHandler();
                // Checked at delivery time on the callback thread, so progress posted before a
                // cancel is dropped.
                if (handler != null && task.getStatus() != Status.CANCELLED) {
                    handler.onProgress(progress);
                }
            }
        });
    }
}
