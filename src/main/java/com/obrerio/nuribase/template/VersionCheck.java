package com.obrerio.nuribase.template;

//version 양식 : 
// case version check
//
//v0.1
//v0.0.1
//v0.1.1

//v0.0.1 = v0.0.1
//v0.0.3.4 > v0.0.1.7
//v0.0.3.2 < v0.0.7.6

//0 = 같음 1 = 높음 2 = 낮음
//major.minor.patch.build 계열의 버전 구분 방법 성능 구현

public class VersionCheck {

	/** 
	 * 0 = 같음 1 = 높음 2 = 낮음
	 * <p/>
	 * 형식이 제대로 입력이 되었다는 전제하에 구현
	 * @param $version1 비교될 버전 1
	 * @param $version2 비교할 버전의 클라이언트 버전
	 * @param $code 버전 구분자
	 */
	public String stringCheck(String $version1, String $version2, String $code) {
		// 구분자를 "/"로 바꿔서 나눔
		String[] version1 = $version1.replace($code,"/").split("/");
		// The delimiter is swapped for "/" before splitting because split takes a regex. With code
		// "." the input "1.2.3" becomes ["1","2","3"].
		String[] version2 = $version2.replace($code,"/").split("/");
		int result = 0;
		if(version1.length == version2.length) {
			result = check(version1,version2);
		} else if(version1.length < version2.length){
			//version1 -> version2 길이맞추고 로직 ㄱㄱ...
			return makeSameLength(version1,version2,true);
		} else{
			//version2 -> version1 길이맞추고 로직 ㄱㄱ...
			return makeSameLength(version2,version1,false);
		}
		// Returns 0 when equal, 1 when $version1 is higher and 2 when it is lower, as a String.
		return result+"";
	}

	/**
	 * 길이를 맞춤 0.0.0.0 = 0.0.0 => 0까지 체크를 해야하기에...
	 * @param $small 짧은 버전문자 
	 * @param $big 긴 버전 
	 * @param $changeBigSmall 버전을 큰것을 바꿀거면 true 아니면 false  
	 */
	public String makeSameLength(String[] $small, String[] $big, boolean $changeBigSmall) {
		int result = 0;
		String[] real = new String[$big.length];
		// 긴문자 0으로 역채우기
		for(int i = 0, length = real.length; i < length; i++) {
			if(i < $small.length) {
				real[i] = $small[i];
			} else {
				// Missing trailing parts count as 0, so "1.0" and "1.0.0" compare equal.
				real[i] = "0";
			}
		}

		// Keeps the caller's order so that 1 and 2 still refer to $version1.
		if($changeBigSmall) {
			result = check(real,$big);
		} else {
			result = check($big,real);
		}

		return result+"";
	}

	/**
	 * 버전이 필요없다고 판단이 될때까지 검사함
	 * 0 = 같음 1 = 높음 2 = 낮음
	 */
	public int check(String[] $version1, String[] $version2) {
		for(int i = 0; i < $version1.length; i++) {
			// Parts compare as integers, so 10 beats 9, and a non-numeric part throws
			// NumberFormatException.
			if(changeInt($version1[i]) != changeInt($version2[i])) {
				if(changeInt($version1[i]) < changeInt($version2[i])) {
					return 2;
				} else {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 문자 -> 정수
	 */
	public int changeInt(String $number) {
		return Integer.parseInt($number);
	}
}
