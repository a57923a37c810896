package unnamed;

public final class RegistrationState {
	public AuthenticationInfo result = null;
	// id кнопки, действие которой ожидает подключения к сети
	public int pendingAction = -1;
	public int step = 0;

	public RegistrationState(int i) {
	}
}
