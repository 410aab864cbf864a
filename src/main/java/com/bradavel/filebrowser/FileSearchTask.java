/*
 * Scans a directory tree breadth-first on a background thread for files with the given extensions.
 * It uses the shared SearchState queue as its frontier and the state's cancel flag to stop.
 * FileTypeFilter limits each listing to matching files and subfolders; subfolders are queued and
 * files are collected. After each listed directory, its matches go to the callback as one batch.
 * At the end, status 51 means something was found and 52 means nothing was.
 */
package com.bradavel.filebrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileSearchTask implements Runnable {

    SearchState searchState;
    File root;
    BrowserCallback callback;
    String[] extensions;

    FileSearchTask(SearchState searchState, File root, BrowserCallback callback,
            String[] extensions) {
        this.searchState = searchState;
        this.root = root;
        this.callback = callback;
        this.extensions = extensions;
    }

    @Override
    public final void run() {
        // Clearing first drops directories left in the shared queue by an earlier cancelled scan.
        this.searchState.pending.clear();

        this.searchState.pending.offer(this.root);
        List allfiles = new ArrayList();

        while (!this.searchState.pending.isEmpty()) {
            final File file = (File) this.searchState.pending.poll();
            if (file.exists() && file.isDirectory()) {
                final File files[] = file
                        .listFiles(new FileTypeFilter(this, this.extensions));
                if (files != null) {
                    final List results = new ArrayList();
                    for (final File item : files) {
                        // Cancellation is checked once per listed entry and ends the scan
                        // silently, without any status message.
                        if (this.searchState.cancelled) {
                            return;
                        }
                        if (item.isDirectory()) {
                            this.searchState.pending.offer(item);
                        } else {
                            final File absoluteFile = item.getAbsoluteFile();
                            allfiles.add(absoluteFile);
                            results.add(absoluteFile);
                            // After the 1000th match, the current directory's batch so far and
                            // status 51 are sent and the scan stops, so folders still queued are
                            // never listed.
                            if (allfiles.size() < 1000) {
                                continue;
                            }
                            // 达到上限，提交已找到的文件并结束扫描
                            if (this.callback != null) {
                                this.callback.showResults(results);
                                this.callback.sendMessage(51);
                            }
                            return;
                        }
                    }
                    if (this.callback != null) {
                        this.callback.showResults(results);
                    }
                }
            }
        }
        // A callback of null runs the scan with no output at all.
        if (this.callback != null) {
            if (allfiles.size() > 0) {
                this.callback.sendMessage(51);
            } else {
                this.callback.sendMessage(52);
            }
        }
    }
}
