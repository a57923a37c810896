/*
 * Builds the command with code 5, which carries a description of the device, license and product.
 * buildRequest wraps the payload from buildAppInfo in a Command. Any IOException raised while
 * reading the task's records is rethrown as a CommandProcessException. buildAppInfo copies fields
 * from the device, license and product records of the inherited task into an AppInfo payload. It
 * fixes the product name and version to constant strings and finishes with a Base64 hash over the
 * serialized form of all three records.
 */
package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;

public final class AppInfoCommand extends ServerCommand {
    public AppInfoCommand(KavConnection kavConnection, SessionBeginResponse sessionBeginResponse) {
        super(kavConnection, sessionBeginResponse);
    }

    @Override
    public final Command buildRequest() throws CommandProcessException {
        Command command = new Command();
        command.setCode(5);
        try {
            command.setData(buildAppInfo());
            return command;
        } catch (IOException e) {
            // The cause is kept, so the original read failure stays visible to whoever handles the
            // command error.
            throw new CommandProcessException("Failed to read app info", e);
        }
    }

    /**
     * Every field comes from this.task, so the task's device, license and product records must be
     * loaded before this runs.
     */
    private XmlPayload buildAppInfo() throws IOException {
        AppInfo appInfo = new AppInfo();
        appInfo.getDevInfo().setPresumedName(this.task.getDevice().getDescription());
        appInfo.getDevInfo().setPresumedGroup(this.task.getDevice().getTitle());
        appInfo.getDevInfo().setOsType(this.task.getDevice().getVersion());
        appInfo.getDevInfo().setOsVerMajor(this.task.getDevice().getPriority());
        appInfo.getDevInfo().setOsVerMinor(this.task.getDevice().getCategory());
        appInfo.getDevInfo().setOsManufacturer(this.task.getDevice().getSource());
        appInfo.getDevInfo().setOsName(this.task.getDevice().getTarget());
        appInfo.getDevInfo().setOsVer(this.task.getDevice().getLocation());
        // Converts megabytes to bytes, for example 512 becomes 536,870,912. The cast to long comes
        // first, so partitions of 2048 MB and more do not overflow.
        appInfo.getDevInfo().setMemory((long) this.task.getDevice().getSequence() * 1024 * 1024);
        appInfo.getDevInfo().setProcessorFamily(this.task.getDevice().getOwner());
        // The system name carries the same device name as presumedName.
        appInfo.getDevInfo().setSystemName(this.task.getDevice().getDescription());
        appInfo.getDevInfo().setSystemType(this.task.getDevice().getReference());
        appInfo.getLicenseInfo().getInfo().setKeyType(this.task.getLicense().getPriority());
        appInfo.getLicenseInfo().getInfo().setInstallDate(formatDate(this.task.getLicense().getModifiedDate()));
        appInfo.getLicenseInfo().getInfo().setExpirationDate(formatDate(this.task.getLicense().getCreatedDate()));
        appInfo.getLicenseInfo().getInfo().setProductName(this.task.getLicense().getComment());
        // The license version gets a ".0" suffix, so 9 becomes "9.0".
        appInfo.getLicenseInfo().getInfo().setMajorVersion(this.task.getLicense().getKind() + ".0");
        appInfo.getLicenseInfo().getInfo().setProdSuiteId(this.task.getLicense().getWarningCount());
        appInfo.getLicenseInfo().getInfo().setAppId(this.task.getLicense().getSkipCount());
        appInfo.getLicenseInfo().getInfo().setLicPeriod(this.task.getLicense().getErrorCount());
        appInfo.getLicenseInfo().getInfo().setLicCount(this.task.getLicense().getRetryCount());
        appInfo.getLicenseInfo().getInfo().setSerial(this.task.getLicense().getLabel());
        appInfo.getProdInfo().setProductId(this.task.getProduct().getName());
        appInfo.getProdInfo().setReleaseDate(formatDate(this.task.getProduct().getDate()));
        // Product name and version are constants, not read from the product record.
        appInfo.getProdInfo().setProductName("KLMOBILE");
        appInfo.getProdInfo().setProductVersion("9.1.0.0");
        appInfo.getProdInfo().setBuild(this.task.getProduct().getValue());
        appInfo.getProdInfo().setChannel(this.task.getProduct().getVersion());
        // The digest input is nested: the device bytes merged with seed 0, then the license bytes,
        // then the product bytes outermost; changing the nesting or the seed changes the hash.
        byte[] digest = XmlUtils.digest(ByteMerger.merge(this.task.getProduct().serializeForHash(), ByteMerger.merge(this.task.getLicense().serializeForHash(), ByteMerger.mergeWithSeed(this.task.getDevice().serializeForHash(), 0))));
        // The whole digest is encoded, since its full length is passed.
        appInfo.setHash(Base64Utils.encode(digest, digest.length));
        return appInfo;
    }
}
