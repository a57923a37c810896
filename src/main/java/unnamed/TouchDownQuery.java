package unnamed;

/**
 * Интерфейс запроса для взаимодействия между клиентом MDM и службой
 */
public interface TouchDownQuery {
	
	/**
	 * Поиск настроек по запросу
	 * @param request Запрос
	 * @return Результаты для запроса
	 */
    public QueryResult findByRequest(QueryRequest request);
    
	/**
	 * Поиск настроек по имени
	 * @param policyName Имя настроек
	 * @return Результаты для настроек
	 */
    public QueryResult findByName(String policyName);
}
