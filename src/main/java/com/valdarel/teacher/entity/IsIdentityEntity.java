/*
 * Holds a list of identity check records with integer sign, iOS sign and count fields. Each
 * IsIdentity keeps three integer approval values, honor and professional OK values, three document
 * links, a user name and an ID card string.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class IsIdentityEntity {
	
	public int sign;
	public int signIOS;
	public int totalCount;
	
	public List<IsIdentity> value;
	
	public static class IsIdentity{
		/**
		 * The approval and OK values are ints that default to 0 when unset, the same as an
		 * explicit 0.
		 */
		public int IsApprovalCard;
		public int IsApprovalTC;
		public int IsApprovalDegree;
		public int honorOK;
		public int professionalOK;
		public String IdentityCardLink;
		public String TearcherCertificateLink;
		public String DegreeLink;
		public String UserName;
		public String IdentityCard;
 
		@Override
		public String toString() {
			return "IsIdentity [IsApprovalCard=" + IsApprovalCard + ", IsApprovalTC=" + IsApprovalTC
					+ ", IsApprovalDegree=" + IsApprovalDegree + ", honorOK=" + honorOK + ", professionalOK="
					+ professionalOK + ", IdentityCardLink=" + IdentityCardLink + ", TearcherCertificateLink="
					+ TearcherCertificateLink + ", DegreeLink=" + DegreeLink + ", UserName=" + UserName
					+ ", IdentityCard=" + IdentityCard + "]";
		}
		
	}
}
