package calvitec.com.game.sg4lz.youji;

/**
 * 显示单元
 */
class GTSUiUnit
    {
        public int	[][]ShowArea;	//显示区域
        public int	[][]OptArea;	//操作区域
    }
