/*
 * Exposes accepted and rejected result-ID lists and a clear step; as shown, both getters return
 * null and clear does nothing, so callers must handle a null list.
 */
package sa.zalvotor.efada.serach;

import java.util.List;

public class CertificateSession {
    public List<Integer> getAcceptedCertificateResult() {
        List<Integer> acceptedResultIdList = null;
        return acceptedResultIdList;
    }

    public List<Integer> getRejectedCertifiacateResult() {
        List<Integer> rejectedResultIdList = null;
        return rejectedResultIdList;
    }

    public void clear() {


    }
}
