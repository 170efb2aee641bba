package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Receives the files of a download from the BTS as they are handled.
 */
public interface FileTransferRequest extends FileTransferListener {
}
