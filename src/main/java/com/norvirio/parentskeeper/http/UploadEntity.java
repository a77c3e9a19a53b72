/*
 * Multipart entity whose writeTo wraps the target stream in a counter, so the listener receives
 * the running total of bytes written.
 */
package com.norvirio.parentskeeper.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 带上传进度的 multipart 实体：写出时把已写出的字节数报给 ProgressListener
 */
@SuppressWarnings("deprecation")
public class UploadEntity extends MultipartEntity {

	private final ProgressListener listener;

	public UploadEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	/** 统计写出字节数的输出流 **/
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred = 0;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			// Reports the cumulative total, not the chunk size: writes of 4096 and then 1000 bytes
			// report 4096 and then 5096, on the thread doing the upload. A null listener would
			// fail on the first write.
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
