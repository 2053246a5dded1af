package unnamed;

public enum PullRefreshMode {
	/**
	 * 禁用下拉刷新
	 */
	DISABLED(0x0),

	/**
	 * 滑动顶部时后允许下拉刷新
	 * 
	 */
	PULL_FROM_START(0x1),

	/**
	 * 滑动到底部时后允许上拉加载下页
	 * 
	 */
	PULL_FROM_END(0x2),

	/**
	 * 允许两者操作
	 */
	BOTH(0x3),

	/**
	 * 手动刷新
	 */
	MANUAL_REFRESH_ONLY(0x4);

	/**
	 * Public and reassignable, unlike getDefault, which always returns PULL_FROM_START.
	 */
	public static PullRefreshMode defaultMode = PULL_FROM_START;

	public static PullRefreshMode defaultEndMode = PULL_FROM_END;

	/**
	 * Get the default Mode.
	 * 
	 * @return - the default Mode.
	 */
	public static PullRefreshMode getDefault() {
		return PULL_FROM_START;
	}

	/**
	 * 将Integer类型转换为枚举类型
	 * 
	 * @param modeInt
	 * @return - 类型枚举 {@link PullRefreshMode}
	 */
	public static PullRefreshMode fromValue(int modeInt) {
		// Unknown values such as 5 or -1 fall back to PULL_FROM_START.
		for (PullRefreshMode value : PullRefreshMode.values()) {
			if (modeInt == value.getIntValue())
				return value;
		}

		return getDefault();
	}

	// 枚举类表值
	private int value;

	// 构造方法
	private PullRefreshMode(int value) {
		this.value = value;
	}

	/**
	 * @return True if the mode permits Pull-to-Refresh
	 */
	public boolean isRefreshable() {
		// MANUAL_REFRESH_ONLY allows no pull, just like DISABLED.
		switch (this) {
		case DISABLED:
		case MANUAL_REFRESH_ONLY:
			return false;
		default:
			return true;
		}
	}

	/**
	 * 在滚动到顶部时将添加"刷新", false表示添加在底部
	 * 
	 * @return True if the mode permits header views.
	 */
	public boolean isPullFromStart() {
		// BOTH counts as pulling from the start; PULL_FROM_END does not.
		return this == PULL_FROM_START || this == BOTH;
	}

	public boolean isFlipEnabled() {
		// Returns false for every mode.
		return false;
	}

	/**
	 * 获取枚举类对应的int值
	 * 
	 * @return An int representation of the Mode.
	 */
	public int getIntValue() {
		return this.value;
	}

}
