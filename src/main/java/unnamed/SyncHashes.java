package unnamed;

/**
 * The five hashes a heartbeat carries, so the server can tell which parts of the client changed.
 */
public final class SyncHashes {
    private int stgsHash;
    private int polHash;
    private int infoHash;
    private int sbscHash;
    private int stateHash;

    public final void setStgsHash(int stgsHash) {
        this.stgsHash = stgsHash;
    }

    public final void setPolHash(int polHash) {
        this.polHash = polHash;
    }

    public final void setInfoHash(int infoHash) {
        this.infoHash = infoHash;
    }

    public final void setSbscHash(int sbscHash) {
        this.sbscHash = sbscHash;
    }

    public final void setStateHash(int stateHash) {
        this.stateHash = stateHash;
    }

    /**
     * The hashes as sibling int elements, in the order ConnectionWorker computes them.
     */
    public final String toXml() {
        StringBuffer xmlOut = new StringBuffer();
        xmlOut.append("<p_stgs_sha0 xsi:type=\"xsd:int\">").append(stgsHash).append("</p_stgs_sha0>");
        xmlOut.append("<p_pol_sha0 xsi:type=\"xsd:int\">").append(polHash).append("</p_pol_sha0>");
        xmlOut.append("<p_info_sha0 xsi:type=\"xsd:int\">").append(infoHash).append("</p_info_sha0>");
        xmlOut.append("<p_sbsc_sha0 xsi:type=\"xsd:int\">").append(sbscHash).append("</p_sbsc_sha0>");
        xmlOut.append("<p_state_sha0 xsi:type=\"xsd:int\">").append(stateHash).append("</p_state_sha0>");
        return xmlOut.toString();
    }
}
