// Stand-in: the platform framework's certificate service type (com.nokia.em.poseidon, not served by any registry);
// the host program registers an implementation, nothing here calls its members.
package com.nokia.em.poseidon.services.certificate;

/**
 * Certificate store of the platform.
 */
public interface CertificateService {
}
