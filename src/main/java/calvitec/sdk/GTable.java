/*
 * Keeps a growable table of int records, each a row of Len fields in Data, with rows 0..Cnt-1 in
 * use and the rest up to Max held as spare capacity. TCreate must run first, either sizing an
 * empty table or loading one from a file of 16-bit big-endian values. TAdd fills rows at the end
 * and grows the table five rows at a time through TSizeReset. TDel and TDelete shift later row
 * references down and park the removed row after Cnt. TSelectView copies matching rows into the
 * separate View array, which TSortView can then order without touching Data.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;

public class GTable {
	/**
	 * Only rows below Cnt count as records; rows from Cnt to Max-1 are capacity that TAdd reuses.
	 */
	public int Cnt = 0; // data 갯수
	public int Len = 0; // data 유닛 필드 갯수
	public int Max = 0; // 최대 데이터 사이즈
	public int ViewCnt = 0; // 부분집합 데이터 갯수
	/**
	 * Rows are separate arrays whose references TDel and TDelete move around, so a row array is
	 * not tied to one index.
	 */
	public int Data[][]; // 데이터 테이블
	/**
	 * Holds copies of selected rows, so later edits to Data do not show up here until TSelectView
	 * runs again.
	 */
	public int View[][]; // 부분집합

	// 해당 인덱스 레코드 카피
	private void TRecordCopy(int Source, int Target) {
		int i;
		for (i = 0; i < Len; i++)
			Data[Target][i] = Data[Source][i];
	}

	// 해당 인덱스 레코드 교환
	private void TRecordSwap(int Index1, int Index2) {
		// Swaps the field values through a temporary array, so each index keeps its own row array.
		int TRecord[];
		int i;
		TRecord = new int[Len];
		for (i = 0; i < Len; i++)
			TRecord[i] = Data[Index1][i];
		for (i = 0; i < Len; i++)
			Data[Index1][i] = Data[Index2][i];
		for (i = 0; i < Len; i++)
			Data[Index2][i] = TRecord[i];
	}

	// 부분집합중 해당 인덱스 레코드 교환
	private void TRecordSwapView(int Index1, int Index2) {
		int TRecord[];
		int i;
		TRecord = new int[Len];
		for (i = 0; i < Len; i++)
			TRecord[i] = View[Index1][i];
		for (i = 0; i < Len; i++)
			View[Index1][i] = View[Index2][i];
		for (i = 0; i < Len; i++)
			View[Index2][i] = TRecord[i];
	} 

	// 부분집합 초기화
	private void TViewClear() {
		// Drops the previous subset so a new selection starts empty.
		View = null;
		ViewCnt = 0;
	}

	// 테이블 마지막 갯수에 레코드 추가
	public int TAdd(int Data[]) {
		int i;
		if (Data == null) {
			return 0;
		}
		if (Cnt >= Max) {
			TSizeAdd(5);
		}
		if (Data.length == Len) {
			for (i = 0; i < Len; i++)
				this.Data[Cnt][i] = Data[i];
		} else {
			return -1;
		}
		Cnt++;
		return Cnt - 1;
	}

	// 해당 레코드에 필드값 변경
	public int TChange(int Index, int Colomn, int Value) {
		if (Max < 1 || Cnt < 1 || Index >= Cnt || Colomn >= Len)
			return 0;
		Data[Index][Colomn] += Value;
		return 1;
	}

	// 레코드의 값을 바꾼다.
	public void TClear(int Index, int Value) {
		int i;
		if (Cnt < 1 || Len < 1)
			return;
		for (i = 0; i < Len; i++)
			Data[Index][i] = Value;
	}
	
	// 모든 레코드의 값을 바꾸고 갯수를 0으로 한다.
	public void TClearTable (int Value) {
		int i, j;
		if (Cnt < 1 || Len < 1) return;
		// Loops over all Max rows, not just Cnt, so spare rows are reset as well.
		for (i = 0; i < Max; i++)
			{
			    for (j = 0; j < Len; j++) Data[i][j] = Value;
			}
		Cnt = 0;
	}

	// 레코드의 값을 모두 0으로 바꾼다.
	public void TClearTable () {
		TClearTable (0);
	}
	
	// 테이블을 복사한다.
	public int TCopy(GTable Source) {
		// Copies only between tables with the same Len and Max, including their spare rows, and
		// returns 1 on success or 0 otherwise.
		if (Source == null || Source.Len != this.Len || Source.Max != this.Max)
			return 0;

		int i, j;

		for (i = 0; i < Source.Max; i++)
		{
			for (j = 0; j < Source.Len; j++)
				Data[i][j] = Source.Data[i][j];
		}
		this.Cnt = Source.Cnt;

		return 1;
	}

	// 파일로부터 Table을 생성한다.
	public int TCreate(String FileName, int InitSize) {
		int i, j, Record, Colomn, RLen;
		Record = 0;
		Colomn = 0;
		InputStream Ins = null;
		try {
			Ins = Gdx.files.internal(FileName).read();
			byte tmp[] = new byte[4];
			Ins.read(tmp);
			// Header bytes 0x01 0x2C give (1 << 8) + 44 = 300 records.
			Record = ((tmp[0] & 0xff) << 8) + (tmp[1] & 0xff);
			Colomn = ((tmp[2] & 0xff) << 8) + (tmp[3] & 0xff);
			RLen = Colomn * 2;
			tmp = new byte[RLen];
			if (InitSize < Record)
				InitSize = Record;
			Data = new int[InitSize][Colomn];
			Max = InitSize;
			Cnt = Record;
			Len = Colomn;
			for (i = 0; i < Record; i++) {
				Ins.read(tmp);
				for (j = 0; j < Colomn; j++) {
					// The high byte is stored first and then shifted up as the low byte is added,
					// so each field ends up between 0 and 65535.
					Data[i][j] = tmp[j * 2] & 0xff;
					Data[i][j] = (Data[i][j] << 8) + (tmp[j * 2 + 1] & 0xff);
				}
			}
			Ins.close();
		} catch (Exception e) {
			Record = 0;
			StreamUtils.closeQuietly(Ins);
		}
		return Record;
	}

	// Table을 생성한다.
	public void TCreate (int Record, int Colomn) {	
		// Record is the capacity, not a count of rows in use. Sizes below 1 leave the current
		// table as it is.
		if (Record < 1 || Colomn < 1) return;
		Data = new int[Record][Colomn];
		Max = Record;
		Len = Colomn;
		Cnt = 0;
	}

	// 해당 레코드 삭제
	public int TDel(int Index) {
		int RTmp[];
		int i;
		if (Max < 1 || Cnt < 1 || Index >= Cnt)
			return 0;
		if (Index != Cnt - 1) {
			RTmp = Data[Index];
			for (i = Index; i < Cnt - 1; i++)
				Data[i] = Data[i + 1];
			Data[Cnt - 1] = RTmp;
			TClear(Cnt - 1, 0);
			Cnt--;
		} else {
			TClear(Cnt - 1, 0);
			Cnt--;
		}
		return 1;
	}

	// 레코드에서 해당 값을 가진 레코드를 모두 삭제
	public int TDel(int Colomn, int Value) {
		if (Max < 1 || Cnt < 1 || Colomn >= Len)
			return 0;
		int Seq;
		int Cursor = 0;
		// Each pass looks up the first remaining match again and deletes it, so the count returned
		// is the number of rows removed.
		while (true) {
			Seq = TFind(Colomn, Value);
			if (Seq < 0) {
				return Cursor;
			}
			TDel(Seq);
			Cursor++;
		}
	}

	// Table에서 해당 레코드를 맨 뒤로 보낸다.
	public int TDelete(int Index) {
		int RTmp[], i;
		if (Max < 1 || Cnt < 1 || Index >= Cnt)
			return 0;
		if (Index != Cnt - 1) {
			RTmp = Data[Index];
			for (i = Index; i < Cnt - 1; i++)
				Data[i] = Data[i + 1];
			Data[Cnt - 1] = RTmp;
			Cnt--;
		} else {
			TClear(Cnt - 1, 0);
			Cnt--;
		}
		return 1;
	}

	// 레코드에서 해당 값을 가진 레코드를 검색한다.
	public int TFind(int Colomn, int Value) {
		int i;
		if (Max < 1 || Cnt < 1 || Colomn >= Len)
			return -1;
		// Linear scan that returns the first matching row or -1.
		for (i = 0; i < Cnt; i++) {
			if (Data[i][Colomn] == Value)
				return i;
		}
		return -1;
	}

	// 해당 레코드의 값을 가져온다.
	public int[] TGetRecord(int Index) {
		int i, Data1[];
		if (Max < 1 || Cnt < 1 || Index >= Cnt) {
			return null;
		} else {
			// Returns a copy, so changing the returned array does not change the table.
			Data1 = new int[Len];
			for (i = 0; i < Len; i++) {
				Data1[i] = Data[Index][i];
			}
		}
		return Data1;
	}

	// 레코드에서 특정 값을 가진 레코드 부분집합을 추출한다.
	public int TSelectView(int Colomn, int Value, int ConMode) {
		int i, j;
		int Opencnt, ARow[];
		if (Max < 1 || Cnt < 1 || Colomn >= Len)
			return 0;
		TViewClear();
		Opencnt = 0;
		// Rows are marked with 9 and counted in a first pass. This gives an exact size for View
		// before the matching rows are copied in a second pass.
		ARow = new int[Max];
		for (i = 0; i < Cnt; i++) {
			switch (ConMode) {
			case 0:
				if (Data[i][Colomn] == Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 1:
				if (Data[i][Colomn] > Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 2:
				if (Data[i][Colomn] < Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 11:
				if (Data[i][Colomn] >= Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 22:
				if (Data[i][Colomn] <= Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			}
		}
		View = new int[Opencnt][Len];
		Opencnt = 0;
		for (i = 0; i < Cnt; i++) {
			if (ARow[i] == 9) {
				for (j = 0; j < Len; j++)
					View[Opencnt][j] = Data[i][j];
				Opencnt++;
			}
		}
		ViewCnt = Opencnt;
		return Opencnt;
	}

	// 레코드에서 특정 값을 가진 레코드 부분집합을 추출한다.
	public int TSelectView(int Colomn, int Value, int ConMode, int Colomn2,
			int Value2, int ConMode2, int ConAndOr) {
		// Combines a first and a second condition, using the same mode codes. ConAndOr 0 means OR
		// and 1 means AND; any other value applies the first condition alone.
		int i, j;
		int Opencnt, ARow[];
		if (Max < 1 || Cnt < 1 || Colomn >= Len)
			return 0;
		TViewClear();
		Opencnt = 0;
		ARow = new int[Max];
		for (i = 0; i < Cnt; i++) {
			switch (ConMode) {
			case 0:
				if (Data[i][Colomn] == Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 1:
				if (Data[i][Colomn] > Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 2:
				if (Data[i][Colomn] < Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 11:
				if (Data[i][Colomn] >= Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			case 22:
				if (Data[i][Colomn] <= Value) {
					ARow[i] = 9;
					Opencnt++;
				}
				break;
			} // switch
		} // for
		// For OR, only rows not already marked are tested, so no row is counted twice.
		if (ConAndOr == 0) {
			for (i = 0; i < Cnt; i++) {
				if (ARow[i] != 9) {
					switch (ConMode2) {
					case 0:
						if (Data[i][Colomn2] == Value2) {
							ARow[i] = 9;
							Opencnt++;
						}
						break;
					case 1:
						if (Data[i][Colomn2] > Value2) {
							ARow[i] = 9;
							Opencnt++;
						}
						break;
					case 2:
						if (Data[i][Colomn2] < Value2) {
							ARow[i] = 9;
							Opencnt++;
						}
						break;
					case 11:
						if (Data[i][Colomn2] >= Value2) {
							ARow[i] = 9;
							Opencnt++;
						}
						break;
					case 22:
						if (Data[i][Colomn2] <= Value2) {
							ARow[i] = 9;
							Opencnt++;
						}
						break;
					} // switch
				} // if
			} // for
		}

		// For AND, marked rows that fail the second test are unmarked. For example, if 3 of 5 rows
		// pass the first test and one of them fails the second, the result is 2.
		if (ConAndOr == 1) {
			for (i = 0; i < Cnt; i++) {
				if (ARow[i] == 9) {
					switch (ConMode2) {
					case 0:
						if (Data[i][Colomn2] == Value2) {
							ARow[i] = 9;
						} else {
							ARow[i] = 0;
							Opencnt--;
						}
						break;
					case 1:
						if (Data[i][Colomn2] > Value2) {
							ARow[i] = 9;
						} else {
							ARow[i] = 0;
							Opencnt--;
						}
						break;
					case 2:
						if (Data[i][Colomn2] < Value2) {
							ARow[i] = 9;
						} else {
							ARow[i] = 0;
							Opencnt--;
						}
						break;
					case 11:
						if (Data[i][Colomn2] >= Value2) {
							ARow[i] = 9;
						} else {
							ARow[i] = 0;
							Opencnt--;
						}
						break;
					case 22:
						if (Data[i][Colomn2] <= Value2) {
							ARow[i] = 9;
						} else {
							ARow[i] = 0;
							Opencnt--;
						}
						break;
					} // switch
				} // if
			} // for
		}

		View = new int[Opencnt][Len];
		Opencnt = 0;
		for (i = 0; i < Cnt; i++) {
			if (ARow[i] == 9) {
				for (j = 0; j < Len; j++)
					View[Opencnt][j] = Data[i][j];
				Opencnt++;
			}
		}
		ViewCnt = Opencnt;
		return Opencnt;
	}

	// 테이블에 인자값 만큼 갯수를 추가해 준다.
	public void TSizeAdd(int AddVol) {
		// Grows or shrinks capacity by AddVol rows, keeping the rows in use.
		TSizeReset(Max + AddVol);
	}

	// 테이블의 크기를 바꾼다.
	public void TSizeReset(int NewSize) {
		// Does nothing before the table is created. It keeps the first min(NewSize, Max) rows and
		// clamps Cnt: with Max 10, Cnt 8 and NewSize 5, rows 0–4 remain and Cnt becomes 5.
		int i, j, CopyCnt, DBak[][];
		if (Data != null) {
			DBak = new int[Max][Len];
			for (i = 0; i < Max; i++) {
				for (j = 0; j < Len; j++)
					DBak[i][j] = Data[i][j];
			}
			Data = null;
			Data = new int[NewSize][Len];
			CopyCnt = NewSize > Max ? Max : NewSize;
			for (i = 0; i < CopyCnt; i++) {
				for (j = 0; j < Len; j++)
					Data[i][j] = DBak[i][j];
			}
			Max = NewSize;
			if (Cnt > Max)
				Cnt = Max;
		}
	}

	// 해당 필드를 기준으로 원본 테이블을 정렬한다.
	public void TSort(int Colomn, int SortMode) {
		// Exchange sort over the rows in use. SortMode 0 sorts ascending and any other value sorts
		// descending. Equal keys may change their relative order.
		int i, j;
		if (Max < 1 || Cnt < 1 || Colomn >= Len)
			return;
		for (i = 0; i < Cnt; i++) {
			for (j = i; j < Cnt; j++) {
				if (SortMode == 0) {
					if (Data[i][Colomn] > Data[j][Colomn])
						TRecordSwap(i, j);
				} else {
					if (Data[i][Colomn] < Data[j][Colomn])
						TRecordSwap(i, j);
				}
			}
		}
	}

	// 해당 필드를 기준으로 부분집합을 정렬한다.
	public void TSortView(int Colomn, int SortMode) {
		// Orders only the View copies; Data keeps its order.
		int i, j;
		if (ViewCnt < 1 || Colomn >= Len)
			return;
		for (i = 0; i < ViewCnt; i++) {
			for (j = i; j < ViewCnt; j++) {
				if (SortMode == 0) {
					if (View[i][Colomn] > View[j][Colomn])
						TRecordSwapView(i, j);
				} else {
					if (View[i][Colomn] < View[j][Colomn])
						TRecordSwapView(i, j);
				}
			}
		}
	}

	// 해당 필드에 값 변경
	public int TUpdate(int Index, int Colomn, int Value) {
		// Overwrites a single field, whereas TChange adds to it.
		if (Max < 1 || Cnt < 1 || Index >= Cnt || Colomn >= Len)
			return 0;
		Data[Index][Colomn] = Value;
		return 1;
	}

	// 해당 레코드에 값 변경
	public int TUpdate(int Index, int Data[]) {
		// Replaces a whole row, and only when the array length matches Len.
		int i;
		if (Max < 1 || Cnt < 1 || Index >= Cnt || Data == null
				|| Data.length != Len)
			return 0;
		for (i = 0; i < Len; i++)
			this.Data[Index][i] = Data[i];
		return 1;
	}
}
