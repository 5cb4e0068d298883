/*
 * List sources, tested through three predicates; NONE satisfies none of them.
 */
package unnamed;

/**
 * 列表模式枚举
 */
public enum ListMode{
	LOCAL,
	NET,
	SEARCH,
	NONE;
	
	public boolean isLocal(){
		return this == LOCAL;
	}
	
	public boolean isNet(){
		return this == NET;
	}
	public boolean isSearch(){
		return this == SEARCH;
	}
}
