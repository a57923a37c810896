/*
 * Binder stub whose getContainerSettings returns the settings of the ContainerExchangeService it
 * was built with, read through that service's static accessor.
 */
package unnamed;

import com.evvania.containers.ContainerExchangeService;
import com.evvania.containers.aidl.ContainerService$Stub;

public final class ContainerServiceStub extends ContainerService$Stub {
	private ContainerExchangeService service;

	public ContainerServiceStub(ContainerExchangeService dataExchangeService) {
		this.service = dataExchangeService;
	}

	@Override
	public final ContainerSettings getContainerSettings() {
		return ContainerExchangeService.getSettings(this.service);
	}
}
