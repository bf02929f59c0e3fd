/*
 * Adapts an Apache httpmime multipart builder to the cz.msebera HttpEntity interface. Parts are
 * added through addPart, and the real entity is built lazily on first use and cached until another
 * part is added. The metadata getters delegate to that entity and copy its headers into cz.msebera
 * BasicHeader objects. writeTo routes the body through CountingOutputStream, which reports the
 * running byte total to the listener after every write.
 */
package com.mivetra.sp.Utils;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * A multipart/form-data body (parts from Apache httpmime) for the cz.msebera HTTP client, that
 * reports the bytes written so far to its listener.
 */
public class AndroidMultiPartEntity implements HttpEntity {

    private final ProgressListener listener;
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * A cached build of the builder's parts; null means it must be rebuilt before use.
     */
    private org.apache.http.HttpEntity entity;

    public AndroidMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    public void addPart(String name, ContentBody body) {
        builder.addPart(name, body);
        // Dropping the cache makes the next call rebuild with the new part, so getContentLength
        // and writeTo match the full set of parts.
        entity = null;
    }

    private org.apache.http.HttpEntity entity() {
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    @Override
    public boolean isRepeatable() {
        return entity().isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return entity().isChunked();
    }

    @Override
    public long getContentLength() {
        return entity().getContentLength();
    }

    @Override
    public Header getContentType() {
        org.apache.http.Header type = entity().getContentType();
        // Returns null when the built entity has no such header; otherwise copies the name and
        // value across the two header types.
        return type == null ? null : new BasicHeader(type.getName(), type.getValue());
    }

    @Override
    public Header getContentEncoding() {
        org.apache.http.Header encoding = entity().getContentEncoding();
        return encoding == null ? null : new BasicHeader(encoding.getName(), encoding.getValue());
    }

    @Override
    public InputStream getContent() throws IOException {
        return entity().getContent();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A new counting stream is made on every call, so the reported total restarts at zero each
        // time the body is written.
        entity().writeTo(new CountingOutputStream(out, listener));
    }

    @Override
    public boolean isStreaming() {
        return entity().isStreaming();
    }

    /**
     * Intentionally empty: the body is built in memory from the parts, and there is nothing to
     * release here.
     */
    @Override
    @Deprecated
    public void consumeContent() throws IOException {
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    /** Passes the bytes on and tells the listener how many have gone so far. */
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overriding the block write passes the whole block to the inner stream in one call,
            // since FilterOutputStream's default writes it one byte at a time.
            out.write(b, off, len);
            transferred += len;
            // Reports the running total, not the size of this write. For example, writes of 100
            // and then 50 bytes report 100 and then 150.
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
