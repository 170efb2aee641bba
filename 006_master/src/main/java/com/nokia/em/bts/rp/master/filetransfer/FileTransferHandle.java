package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Handle of a file transfer that a caller follows.
 */
public interface FileTransferHandle {
}
