provider "aws" {
  region = ${region}
}

resource "aws_instance" "server" {
  ami                    = ${ami}
  instance_type          = ${instanceType}
  count                  = ${instanceCount}
  vpc_security_group_ids = ${securityGroupIds}

  tags = {
    Name = ${txnId}
  }
}
