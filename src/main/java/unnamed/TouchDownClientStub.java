package unnamed;

import com.evvania.mdm.touchdown.TouchDownService;
import com.mdm.android.aidl.IMDMClientService$Stub;

/**
 * Заглушка для AIDL интерфейса клиента MDM. Запросы передаются в {@link TouchDownService}
 */
public final class TouchDownClientStub extends IMDMClientService$Stub {
	
	public TouchDownClientStub(TouchDownService obj) {
		
	}

	@Override
	public QueryResult findByName(String policyName) {
		return TouchDownService.findByName(policyName);
	}

	@Override
	public QueryResult findByRequest(QueryRequest request) {
		return TouchDownService.findByRequest(request);
	}

}
