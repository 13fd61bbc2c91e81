/*
 * Keeps a global game calendar: 100 ticks make an hour, three hours (0 to 2) make a day, and
 * months follow MDay with a fixed 28-day February, rolling the month and year over.
 */
package calvitec.com.game.sg4lz.youji;

/**
 * 时间 系统
 */
class GTime
{
    public static int Year;		//年
    public static int Month;	//月
    public static int Day;		//日
    public static int Hour;		//时辰

    public static int Tick;		//时辰中的Tick

    public static int[] MDay = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    //获取时间Int
    public static int GetTimeInt(){
        // For example, year 200 and month 3 give 2003, while months 10 to 12 all give 2009.
        if(Month<10){
            return Year*10+Month;
        }
        return Year*10 + 9;
    }
    //初始化
    public static void Init(int y,int m,int d,int h){
        Year		= y;
        Month	= m;
        Day		= d;
        Hour		= h;

        Tick		= 0;
    }
    //时间流逝(日)
    public static void goDay(){
        Day++;
        if (Day>MDay[Month]){

            Day = 1;

            Month++;

            if (Month>12){

                Month = 1;

                Year++;
            }
        }
    }
    public static void goDay(int x){
        // A count of 1 or less, including 0 and negative values, still advances exactly one day.
        if (x>1)
        {
            for(int i=0;i<x;i++){
                goDay();
            }
        }
        else
        {
            goDay();
        }
    }
    //时间流逝(时)
    public static void goHour(){
        Hour++;
        if (Hour>2){

            Hour = 0;

            goDay();
        }
    }
    public static void goHour(int x){
        if (x>1){
            for(int i=0;i<x;i++){
                goHour();
            }
        }else{
            goHour();
        }
    }
    //时间流逝(Tick)
    public static void goTick(int x)
    {
        Tick += x;

        // Only one hour passes per call and the overflow is dropped: Tick 95 plus 10 becomes 0,
        // not 5.
        if (Tick>=100){
            Tick = 0;

            goHour();
        }
    }


}
