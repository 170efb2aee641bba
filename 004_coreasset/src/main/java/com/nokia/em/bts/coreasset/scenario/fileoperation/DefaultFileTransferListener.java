package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * A file transfer request that ignores every event, for downloads whose caller gives none.
 */
class DefaultFileTransferListener implements FileTransferRequest {
}
