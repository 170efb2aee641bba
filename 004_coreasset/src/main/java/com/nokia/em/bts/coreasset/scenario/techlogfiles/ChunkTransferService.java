package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * A file transfer service that tells each fetched chunk and each error; its release goes to the service it wraps.
 */
abstract class ChunkTransferService implements FileTransferService {

	private final FileTransferService service;

	ChunkTransferService(FileTransferService service) {
		this.service = service;
	}

	/**
	 * A chunk has been fetched; its offset is -1 when the transfer does not tell it.
	 */
	public abstract void onChunk(String name, long offset);

	public abstract void onError(int errorCode);

	@Override
	public void reportStatus(int status) {
		onError(status);
	}

	@Override
	public void reportStatus(String fileName) {
		onChunk(fileName, -1L);
	}

	@Override
	public void release() {
		service.release();
	}
}
