package unnamed;

/**
 * Host and port pair. An empty host means no proxy, whatever the port.
 */
final class ProxyAddress {
    String host = "";
    int port;

    ProxyAddress() {
    }

    ProxyAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    boolean isEmpty() {
        return host.length() == 0;
    }

    /**
     * Hosts compare ignoring case. hashCode lowercases the host to stay consistent with this.
     */
    @Override
    public boolean equals(Object address) {
        if (address instanceof ProxyAddress) {
            ProxyAddress proxyAddress = (ProxyAddress) address;
            return host.equalsIgnoreCase(proxyAddress.host) && port == proxyAddress.port;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (host.toLowerCase() + port).hashCode();
    }
}
