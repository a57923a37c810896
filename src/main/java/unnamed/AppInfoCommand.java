package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;

/**
 * Builds command 5 carrying device, license and product details plus a hash computed over them.
 */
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
            throw new CommandProcessException("Failed to read app info", e);
        }
    }

    private XmlPayload buildAppInfo() throws IOException {
        AppInfo appInfo = new AppInfo();
        appInfo.getDevInfo().setSerial(this.task.getDevice().getSerial());
        appInfo.getDevInfo().setVersion(this.task.getDevice().getVersion());
        appInfo.getDevInfo().setBrand(this.task.getDevice().getBrand());
        appInfo.getDevInfo().setModel(this.task.getDevice().getModel());
        appInfo.getDevInfo().setMacAddress(this.task.getDevice().getMacAddress());
        appInfo.getDevInfo().setLocale(this.task.getDevice().getLocale());
        appInfo.getDevInfo().setTimezone(this.task.getDevice().getTimezone());
        appInfo.getDevInfo().setDisplayName(this.task.getDevice().getDisplayName());
        // Converts megabytes to bytes, for example 512 becomes 536,870,912. The multiplication
        // happens before the cast to long.
        appInfo.getDevInfo().setMemory((long) ((this.task.getDevice().getMemoryMb() * 1024) * 1024));
        appInfo.getDevInfo().setPlatform(this.task.getDevice().getPlatform());
        // The address field carries the same MAC value as the field above.
        appInfo.getDevInfo().setAddress(this.task.getDevice().getMacAddress());
        appInfo.getDevInfo().setLanguage(this.task.getDevice().getLanguage());
        appInfo.getLicenseInfo().getInfo().setKeyNumber(this.task.getLicense().getKeyNumber());
        appInfo.getLicenseInfo().getInfo().setActivationDate(formatDate(this.task.getLicense().getActivationDate()));
        appInfo.getLicenseInfo().getInfo().setExpiryDate(formatDate(this.task.getLicense().getExpiryDate()));
        appInfo.getLicenseInfo().getInfo().setCustomerName(this.task.getLicense().getCustomerName());
        // Duration is truncated to whole days, then given a ".0" suffix, so 365.7 becomes "365.0".
        appInfo.getLicenseInfo().getInfo().setDurationDays(((int) this.task.getLicense().getDurationDays()) + ".0");
        appInfo.getLicenseInfo().getInfo().setProductCode(this.task.getLicense().getProductCode());
        appInfo.getLicenseInfo().getInfo().setOwner(this.task.getLicense().getOwner());
        appInfo.getLicenseInfo().getInfo().setLicenseType(this.task.getLicense().getLicenseType());
        appInfo.getLicenseInfo().getInfo().setLicenseStatus(this.task.getLicense().getLicenseStatus());
        appInfo.getLicenseInfo().getInfo().setSerialNumber(this.task.getLicense().getSerialNumber());
        appInfo.getProdInfo().setProductId(this.task.getProduct().getProductId());
        appInfo.getProdInfo().setReleaseDate(formatDate(this.task.getProduct().getReleaseDate()));
        appInfo.getProdInfo().setProductName("KLMOBILE");
        appInfo.getProdInfo().setProductVersion("9.1.0.0");
        appInfo.getProdInfo().setBuild(this.task.getProduct().getBuild());
        appInfo.getProdInfo().setChannel(this.task.getProduct().getChannel());
        // The hash covers product, then license, then device merged with seed 0. Changing this
        // order or any serializeForHash output changes the hash.
        byte[] digest = XmlUtils.digest(ByteMerger.merge(this.task.getProduct().serializeForHash(), ByteMerger.merge(this.task.getLicense().serializeForHash(), ByteMerger.mergeWithSeed(this.task.getDevice().serializeForHash(), 0))));
        appInfo.setHash(Base64Utils.encode(digest, digest.length));
        return appInfo;
    }
}
